Helper{
Name: "root"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 5
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Helper{
Name: "arm"
ParentName: "root"
  LocalMatrix:
1 0 0
0 1 0
0 0 1
1 0 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Helper{
Name: "hand"
ParentName: "arm"
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Helper{
Name: "still"
ParentName: "root"
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 2 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Bone{
Name: "boneA"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Bone{
Name: "boneB"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 1
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Mesh{
Name: "tri"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
Material: ""
NumTexChannels: 1
Triangles: 1
0 1 2 0
Vertices: 3
0 1 1 0 0 0 1 1 1 1 1 1
1 -1 -1 0 0 0 1 1 1 1 0 0
2 1 -1 0 0 0 1 1 1 1 1 0
}
Skin{
Name: "tri"
Bones: 1
  Bone0: "boneB"
Weights: 3
0: 0 1
1: 0 1
2: 0 1
}
