Material{
MatName: "mat0"
DoubleSided: 1
Opacity: 0.5
Glossiness: 0.3
SpecularLevel: 0.1
Emissive: 0 0 0
Ambient: 0.1 0.1 0.1
Diffuse: 1 1 1
Specular: 1 1 1
Textures: 1
  Map0: "diffuse" "checker.png"
}
Helper{
Name: "root"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 0 2
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
}
Helper{
Name: "tip"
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
Bone{
Name: "bone"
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
Name: "bone2"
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
Mesh{
Name: "quad"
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
Material: "mat0"
NumTexChannels: 1
Triangles: 2
0 1 2 0
0 2 3 0
Vertices: 4
0 -1 0 -1 0 -1 0 1 1 1 0 0
1 1 0 -1 0 -1 0 1 1 1 1 0
2 1 0 1 0 -1 0 1 1 1 1 1
3 -1 0 1 0 -1 0 1 1 1 0 1
}
Skin{
Name: "quad"
Bones: 2
  Bone0: "bone"
  Bone1: "bone2"
Weights: 4
0: 0 0.5 1 0.5
1: 0 0.5 1 0.5
2: 0 1
3: 0 1
}
Camera{
Name: "cam"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
0 -10 0
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
Type: "Target"
FOV: 45
Near: 1
Far: 100
Direction: 0 1 0
Name: "cam.Target"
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
Light{
Name: "omni"
ParentName: ""
  LocalMatrix:
1 0 0
0 1 0
0 0 1
3 -4 5
  PivotMatrix:
1 0 0
0 1 0
0 0 1
0 0 0
Type: "LIGHT_OMNI"
Color: 1 0.5 0.25
Direction: 0 0 -1
Intensity: 1
SpotInnerAngle: 0
SpotOuterAngle: 0
ProjectionMap: ""
DecayType: "DECAY_NONE"
DecayRadius: 40
ShadowColor: 0 0 0
ShadowDensity: 1
}
